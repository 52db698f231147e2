/*
 * JPA entity linking a channel string to a ware id with a per-channel free flag, so the same ware
 * can be free in one channel and paid in another. Each row holds one channel and ware pair.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.FreeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "channel_ware_info")
@Data
public class ChannelWareInfo implements Serializable {

    @Id
    private Long id;

    private String channel;

    @Column(name = "ware_id")
    private Long wareId;

    //在该渠道是否免费
    private FreeEnum free;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
