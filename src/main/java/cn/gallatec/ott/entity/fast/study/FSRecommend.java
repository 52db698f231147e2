/*
 * Maps one fs_recommend row to a mutable JPA entity with an assigned id, an opus id, an index, a
 * BaseStatusEnum status and two Date timestamps. Hibernate reads and writes the row through the
 * plain getters and setters. @DynamicInsert and @DynamicUpdate make it emit only non-null columns
 * on insert and only changed columns on update. equals, hashCode and toString all cover the same
 * six fields, so two instances are equal only when their whole content matches, not just their id.
 */
package cn.gallatec.ott.entity.fast.study;

import cn.gallatec.ott.enums.BaseStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_recommend")
public class FSRecommend implements Serializable {

    /**
     * No generation strategy is declared, so id has to be set by the caller before the entity is
     * persisted.
     */
    @Id
    private Long id;

    @Column(name = "opus_id")
    private Long opusId;

    private Integer index;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmt_created;

    @Column(name = "gmt_modified")
    private Date gmt_modified;

    public Long getId() {
        return id;
    }

    public Long getOpusId() {
        return opusId;
    }

    public Integer getIndex() {
        return index;
    }

    public BaseStatusEnum getStatus() {
        return status;
    }

    public Date getGmt_created() {
        return gmt_created;
    }

    public Date getGmt_modified() {
        return gmt_modified;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setOpusId(final Long opusId) {
        this.opusId = opusId;
    }

    public void setIndex(final Integer index) {
        this.index = index;
    }

    public void setStatus(final BaseStatusEnum status) {
        this.status = status;
    }

    public void setGmt_created(final Date gmt_created) {
        this.gmt_created = gmt_created;
    }

    public void setGmt_modified(final Date gmt_modified) {
        this.gmt_modified = gmt_modified;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FSRecommend)) {
            return false;
        }
        final FSRecommend other = (FSRecommend) o;
        // Asks the other object's canEqual with this, so a subclass that narrows canEqual refuses
        // equality in both directions and the relation stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field is compared null-safely: two nulls match, a null against a value does not,
        // and otherwise the field's own equals decides; the first mismatch returns false.
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        Object this$opusId = this.getOpusId();
        Object other$opusId = other.getOpusId();
        if (this$opusId == null ? other$opusId != null : !this$opusId.equals(other$opusId)) {
            return false;
        }
        Object this$index = this.getIndex();
        Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) {
            return false;
        }
        Object this$status = this.getStatus();
        Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        // Both timestamps take part, so two objects with the same id but a different gmt_created
        // or gmt_modified are not equal.
        Object this$gmt_created = this.getGmt_created();
        Object other$gmt_created = other.getGmt_created();
        if (this$gmt_created == null ? other$gmt_created != null
                : !this$gmt_created.equals(other$gmt_created)) {
            return false;
        }
        Object this$gmt_modified = this.getGmt_modified();
        Object other$gmt_modified = other.getGmt_modified();
        if (this$gmt_modified == null ? other$gmt_modified != null
                : !this$gmt_modified.equals(other$gmt_modified)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FSRecommend;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals as result*59 plus the field's hash, using
        // 43 for a null field, so equal objects hash alike. With every field null, the first step
        // gives 1*59+43 = 102 and the second gives 102*59+43 = 6061. int arithmetic wraps silently
        // once the product passes 2147483647.
        int PRIME = 59;
        int result = 1;
        Object this$id = this.getId();
        result = result * PRIME + (this$id == null ? 43 : this$id.hashCode());
        Object this$opusId = this.getOpusId();
        result = result * PRIME + (this$opusId == null ? 43 : this$opusId.hashCode());
        Object this$index = this.getIndex();
        result = result * PRIME + (this$index == null ? 43 : this$index.hashCode());
        Object this$status = this.getStatus();
        result = result * PRIME + (this$status == null ? 43 : this$status.hashCode());
        Object this$gmt_created = this.getGmt_created();
        result = result * PRIME + (this$gmt_created == null ? 43 : this$gmt_created.hashCode());
        Object this$gmt_modified = this.getGmt_modified();
        result = result * PRIME + (this$gmt_modified == null ? 43 : this$gmt_modified.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for unset fields, and each Date is printed by
        // Date.toString in the JVM's default time zone.
        return "FSRecommend(id=" + this.getId() + ", opusId=" + this.getOpusId() + ", index=" + this.getIndex()
                + ", status=" + this.getStatus() + ", gmt_created=" + this.getGmt_created() + ", gmt_modified="
                + this.getGmt_modified() + ")";
    }
}
