/*
 * JPA entity for one learning card from a CardInfo batch, linked by cardInfoId. It holds the card
 * number, the uid of the user it belongs to, the days it grants and a status. The status doubles
 * as the used flag: per the class comment, an activated card turns ABNORMAL.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;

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
 * 学习卡：激活后为 ABNORMAL
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "learning_card")
@Data
public class LearningCard implements Serializable {

    @Id
    private Long id;

    @Column(name = "card_no")
    private String cardNo;

    @Column(name = "card_info_id")
    private Long cardInfoId;

    private String uid;

    @Column(name = "add_days")
    private Integer addDays;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
