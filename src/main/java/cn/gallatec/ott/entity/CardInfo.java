/*
 * JPA entity for one batch of learning cards: the channel whose code prefixes the card numbers,
 * how many cards to generate, and the days each card adds. @DynamicInsert leaves null fields out
 * of the insert SQL, so column defaults apply to them.
 */
package cn.gallatec.ott.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 学习卡批次
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "card_info")
@Data
public class CardInfo implements Serializable {

    @Id
    private Long id;

    /**
     * 渠道号，卡号前缀
     */
    private String channel;

    /**
     * 生成张数
     */
    private Integer amount;

    @Column(name = "add_days")
    private Integer addDays;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
