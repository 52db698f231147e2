/*
 * Maps one shop_daily_report row to a mutable JPA entity, keyed by an assigned id and holding
 * several Integer counts, a Long total, a String day, a creation Date and a ShopStatisticsTypeEnum
 * type. All reads and writes go through the plain accessors, which Hibernate uses as well.
 * @DynamicInsert and @DynamicUpdate limit the generated SQL to non-null columns on insert and
 * changed columns on update. equals and hashCode walk all thirteen fields in the same order, so
 * two reports are equal only when every value matches, the id and creation time included.
 */
package cn.gallatec.ott.entity.shop;

import cn.gallatec.ott.enums.ShopStatisticsTypeEnum;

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
@Table(name = "shop_daily_report")
public class ShopDailyReport implements Serializable {
    /**
     * No generation strategy is declared, so the caller assigns id before persisting.
     */
    @Id
    private Long id;
    private String cp;
    private Long pid;
    @Column(name = "resource_id")
    private Long resourceId;
    /**
     * Held as plain text; nothing here checks its format, and Java comparisons on it are string
     * comparisons.
     */
    private String day;
    private Integer pv;
    private Integer uv;
    @Column(name = "scan_amount")
    private Integer scanAmount;
    @Column(name = "verification_amount")
    private Integer verificationAmount;
    @Column(name = "pay_success_amount")
    private Integer paySuccessAmount;
    @Column(name = "gmt_created")
    private Date gmtCreated;
    /**
     * Unlike the Integer counts, totalPay is a Long and can hold values above Integer.MAX_VALUE,
     * 2147483647.
     */
    @Column(name = "total_pay")
    private Long totalPay;
    private ShopStatisticsTypeEnum type;

    @Override
    public String toString() {
        // Lists the fields in declaration order through the getters; null fields print as "null",
        // and gmtCreated prints via Date.toString in the default time zone.
        return "ShopDailyReport(id=" + this.getId() + ", cp=" + this.getCp() + ", pid=" + this.getPid() + ", resourceId=" + this.getResourceId() + ", day=" + this.getDay() + ", pv=" + this.getPv() + ", uv=" + this.getUv() + ", scanAmount=" + this.getScanAmount() + ", verificationAmount=" + this.getVerificationAmount() + ", paySuccessAmount=" + this.getPaySuccessAmount() + ", gmtCreated=" + this.getGmtCreated() + ", totalPay=" + this.getTotalPay() + ", type=" + this.getType() + ")";
    }

    public Long getId() {
        return this.id;
    }

    public String getCp() {
        return this.cp;
    }

    public Long getPid() {
        return this.pid;
    }

    public Long getResourceId() {
        return this.resourceId;
    }

    public String getDay() {
        return this.day;
    }

    public Integer getPv() {
        return this.pv;
    }

    public Integer getUv() {
        return this.uv;
    }

    public Integer getScanAmount() {
        return this.scanAmount;
    }

    public Integer getVerificationAmount() {
        return this.verificationAmount;
    }

    public Integer getPaySuccessAmount() {
        return this.paySuccessAmount;
    }

    public Date getGmtCreated() {
        return this.gmtCreated;
    }

    public Long getTotalPay() {
        return this.totalPay;
    }

    public ShopStatisticsTypeEnum getType() {
        return this.type;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCp(final String cp) {
        this.cp = cp;
    }

    public void setPid(final Long pid) {
        this.pid = pid;
    }

    public void setResourceId(final Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setDay(final String day) {
        this.day = day;
    }

    public void setPv(final Integer pv) {
        this.pv = pv;
    }

    public void setUv(final Integer uv) {
        this.uv = uv;
    }

    public void setScanAmount(final Integer scanAmount) {
        this.scanAmount = scanAmount;
    }

    public void setVerificationAmount(final Integer verificationAmount) {
        this.verificationAmount = verificationAmount;
    }

    public void setPaySuccessAmount(final Integer paySuccessAmount) {
        this.paySuccessAmount = paySuccessAmount;
    }

    public void setGmtCreated(final Date gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setTotalPay(final Long totalPay) {
        this.totalPay = totalPay;
    }

    public void setType(final ShopStatisticsTypeEnum type) {
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ShopDailyReport)) {
            return false;
        }
        final ShopDailyReport other = (ShopDailyReport) o;
        // The check is made on the other object's canEqual, so a subclass that restricts canEqual
        // is unequal to a plain ShopDailyReport from either side, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each of the thirteen fields is compared null-safely in turn: two nulls count as equal,
        // null against a value does not, and otherwise the value's own equals decides; the first
        // difference returns false.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$cp = this.getCp();
        final Object other$cp = other.getCp();
        if (this$cp == null ? other$cp != null : !this$cp.equals(other$cp)) {
            return false;
        }
        final Object this$pid = this.getPid();
        final Object other$pid = other.getPid();
        if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) {
            return false;
        }
        final Object this$resourceId = this.getResourceId();
        final Object other$resourceId = other.getResourceId();
        if (this$resourceId == null ? other$resourceId != null : !this$resourceId.equals(other$resourceId)) {
            return false;
        }
        final Object this$day = this.getDay();
        final Object other$day = other.getDay();
        if (this$day == null ? other$day != null : !this$day.equals(other$day)) {
            return false;
        }
        final Object this$pv = this.getPv();
        final Object other$pv = other.getPv();
        if (this$pv == null ? other$pv != null : !this$pv.equals(other$pv)) {
            return false;
        }
        final Object this$uv = this.getUv();
        final Object other$uv = other.getUv();
        if (this$uv == null ? other$uv != null : !this$uv.equals(other$uv)) {
            return false;
        }
        final Object this$scanAmount = this.getScanAmount();
        final Object other$scanAmount = other.getScanAmount();
        if (this$scanAmount == null ? other$scanAmount != null : !this$scanAmount.equals(other$scanAmount)) {
            return false;
        }
        final Object this$verificationAmount = this.getVerificationAmount();
        final Object other$verificationAmount = other.getVerificationAmount();
        if (this$verificationAmount == null ? other$verificationAmount != null
                : !this$verificationAmount.equals(other$verificationAmount)) {
            return false;
        }
        final Object this$paySuccessAmount = this.getPaySuccessAmount();
        final Object other$paySuccessAmount = other.getPaySuccessAmount();
        if (this$paySuccessAmount == null ? other$paySuccessAmount != null
                : !this$paySuccessAmount.equals(other$paySuccessAmount)) {
            return false;
        }
        // The creation time is compared with its equals, so reports that differ only in gmtCreated
        // are still unequal even when all counts match.
        final Object this$gmtCreated = this.getGmtCreated();
        final Object other$gmtCreated = other.getGmtCreated();
        if (this$gmtCreated == null ? other$gmtCreated != null : !this$gmtCreated.equals(other$gmtCreated)) {
            return false;
        }
        final Object this$totalPay = this.getTotalPay();
        final Object other$totalPay = other.getTotalPay();
        if (this$totalPay == null ? other$totalPay != null : !this$totalPay.equals(other$totalPay)) {
            return false;
        }
        // Enum constants are singletons, so this equals comes down to an identity check on the two
        // type values.
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses can override this to stop their instances from equalling plain ShopDailyReport
     * objects; equals calls it on the argument, not on this.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ShopDailyReport;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals, as result*59 plus each hash, with 43
        // for null. With only id = 1L set, the first step gives 1*59+1 = 60, since Long 1 hashes
        // to 1. The next null field gives 60*59+43 = 3583. Later steps overflow int and wrap
        // silently, which is harmless for a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $cp = this.getCp();
        result = result * PRIME + ($cp == null ? 43 : $cp.hashCode());
        final Object $pid = this.getPid();
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
        final Object $resourceId = this.getResourceId();
        result = result * PRIME + ($resourceId == null ? 43 : $resourceId.hashCode());
        final Object $day = this.getDay();
        result = result * PRIME + ($day == null ? 43 : $day.hashCode());
        final Object $pv = this.getPv();
        result = result * PRIME + ($pv == null ? 43 : $pv.hashCode());
        final Object $uv = this.getUv();
        result = result * PRIME + ($uv == null ? 43 : $uv.hashCode());
        final Object $scanAmount = this.getScanAmount();
        result = result * PRIME + ($scanAmount == null ? 43 : $scanAmount.hashCode());
        final Object $verificationAmount = this.getVerificationAmount();
        result = result * PRIME + ($verificationAmount == null ? 43 : $verificationAmount.hashCode());
        final Object $paySuccessAmount = this.getPaySuccessAmount();
        result = result * PRIME + ($paySuccessAmount == null ? 43 : $paySuccessAmount.hashCode());
        final Object $gmtCreated = this.getGmtCreated();
        result = result * PRIME + ($gmtCreated == null ? 43 : $gmtCreated.hashCode());
        final Object $totalPay = this.getTotalPay();
        result = result * PRIME + ($totalPay == null ? 43 : $totalPay.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }
}
