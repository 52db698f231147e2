/*
 * Maps one shop_event row to a mutable JPA entity holding an assigned id, a uid string, a
 * ShopActionEnum action, resource id, title and ShopEventTypeEnum type, and the cp, pid, day,
 * feature and creation-time columns. Every field carries an explicit @Column name, and the two
 * enums are stored differently: action by constant name and resourcesType by ordinal. Hibernate
 * goes through the plain accessors. equals and hashCode cover all eleven fields in declaration
 * order, so two events are equal only if every value matches.
 */
package cn.gallatec.ott.entity.shop;

import cn.gallatec.ott.enums.ShopActionEnum;
import cn.gallatec.ott.enums.ShopEventTypeEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "shop_event")
public class ShopEvent {

    /**
     * No generation strategy is declared, so the caller must set id before persisting.
     */
    @Id
    @Column(name = "id")
    private Long id;

    @Column(name = "uid")
    private String uid;

    /**
     * STRING mapping stores the constant's name, so renaming a ShopActionEnum constant leaves
     * existing rows holding a name that no longer resolves, and loading such a row fails.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "action")
    private ShopActionEnum action;

    @Column(name = "resources_id")
    private Long resourcesId;

    @Column(name = "resources_title")
    private String resourcesTitle;

    @Column(name = "cp")
    private String cp;

    @Column(name = "pid")
    private Long pid;

    @Column(name = "day")
    private String day;

    @Column(name = "resources_type")
    private ShopEventTypeEnum resourcesType;

    @Column(name = "feature")
    private String feature;

    /**
     * Held as a String rather than a Date, so equals compares it character by character; two texts
     * for the same instant written in different formats are unequal.
     */
    @Column(name = "gmt_created")
    private String gmtCreated;

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order through the getters, with "null" for unset
        // ones; resourcesTitle and feature appear verbatim, so long values make long output.
        return "ShopEvent(id=" + this.getId() + ", uid=" + this.getUid() + ", action=" + this.getAction() + ", resourcesId=" + this.getResourcesId() + ", resourcesTitle=" + this.getResourcesTitle() + ", cp=" + this.getCp() + ", pid=" + this.getPid() + ", day=" + this.getDay() + ", resourcesType=" + this.getResourcesType() + ", feature=" + this.getFeature() + ", gmtCreated=" + this.getGmtCreated() + ")";
    }

    public Long getId() {
        return this.id;
    }

    public String getUid() {
        return this.uid;
    }

    public ShopActionEnum getAction() {
        return this.action;
    }

    public Long getResourcesId() {
        return this.resourcesId;
    }

    public String getResourcesTitle() {
        return this.resourcesTitle;
    }

    public String getCp() {
        return this.cp;
    }

    public Long getPid() {
        return this.pid;
    }

    public String getDay() {
        return this.day;
    }

    public ShopEventTypeEnum getResourcesType() {
        return this.resourcesType;
    }

    public String getFeature() {
        return this.feature;
    }

    public String getGmtCreated() {
        return this.gmtCreated;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setAction(final ShopActionEnum action) {
        this.action = action;
    }

    public void setResourcesId(final Long resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setResourcesTitle(final String resourcesTitle) {
        this.resourcesTitle = resourcesTitle;
    }

    public void setCp(final String cp) {
        this.cp = cp;
    }

    public void setPid(final Long pid) {
        this.pid = pid;
    }

    public void setDay(final String day) {
        this.day = day;
    }

    public void setResourcesType(final ShopEventTypeEnum resourcesType) {
        this.resourcesType = resourcesType;
    }

    public void setFeature(final String feature) {
        this.feature = feature;
    }

    public void setGmtCreated(final String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ShopEvent)) {
            return false;
        }
        final ShopEvent other = (ShopEvent) o;
        // Calls canEqual on the other object, so a subclass that narrows canEqual refuses equality
        // from both sides and equals stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field is compared null-safely: two nulls match, null against a value does not, and
        // otherwise the value's equals decides; the first mismatch returns false.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$uid = this.getUid();
        final Object other$uid = other.getUid();
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) {
            return false;
        }
        final Object this$action = this.getAction();
        final Object other$action = other.getAction();
        if (this$action == null ? other$action != null : !this$action.equals(other$action)) {
            return false;
        }
        final Object this$resourcesId = this.getResourcesId();
        final Object other$resourcesId = other.getResourcesId();
        if (this$resourcesId == null ? other$resourcesId != null : !this$resourcesId.equals(other$resourcesId)) {
            return false;
        }
        final Object this$resourcesTitle = this.getResourcesTitle();
        final Object other$resourcesTitle = other.getResourcesTitle();
        if (this$resourcesTitle == null ? other$resourcesTitle != null
                : !this$resourcesTitle.equals(other$resourcesTitle)) {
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
        final Object this$day = this.getDay();
        final Object other$day = other.getDay();
        if (this$day == null ? other$day != null : !this$day.equals(other$day)) {
            return false;
        }
        // Enum constants are singletons, so this compares the two resourcesType values by
        // identity.
        final Object this$resourcesType = this.getResourcesType();
        final Object other$resourcesType = other.getResourcesType();
        if (this$resourcesType == null ? other$resourcesType != null : !this$resourcesType.equals(other$resourcesType)) {
            return false;
        }
        final Object this$feature = this.getFeature();
        final Object other$feature = other.getFeature();
        if (this$feature == null ? other$feature != null : !this$feature.equals(other$feature)) {
            return false;
        }
        // gmtCreated is a String, so this is an exact text comparison, not a comparison of
        // instants.
        final Object this$gmtCreated = this.getGmtCreated();
        final Object other$gmtCreated = other.getGmtCreated();
        if (this$gmtCreated == null ? other$gmtCreated != null : !this$gmtCreated.equals(other$gmtCreated)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses can override this to keep their instances from equalling plain ShopEvent objects;
     * equals always asks the argument's version.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ShopEvent;
    }

    @Override
    public int hashCode() {
        // Same fold as equals: result*59 plus each field's hash, with 43 for null, over the same
        // eleven fields in the same order, so equal events share a hash. With every field null the
        // first step gives 1*59+43 = 102 and the second 102*59+43 = 6061; later steps wrap on int
        // overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $uid = this.getUid();
        result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
        final Object $action = this.getAction();
        result = result * PRIME + ($action == null ? 43 : $action.hashCode());
        final Object $resourcesId = this.getResourcesId();
        result = result * PRIME + ($resourcesId == null ? 43 : $resourcesId.hashCode());
        final Object $resourcesTitle = this.getResourcesTitle();
        result = result * PRIME + ($resourcesTitle == null ? 43 : $resourcesTitle.hashCode());
        final Object $cp = this.getCp();
        result = result * PRIME + ($cp == null ? 43 : $cp.hashCode());
        final Object $pid = this.getPid();
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
        final Object $day = this.getDay();
        result = result * PRIME + ($day == null ? 43 : $day.hashCode());
        final Object $resourcesType = this.getResourcesType();
        result = result * PRIME + ($resourcesType == null ? 43 : $resourcesType.hashCode());
        final Object $feature = this.getFeature();
        result = result * PRIME + ($feature == null ? 43 : $feature.hashCode());
        final Object $gmtCreated = this.getGmtCreated();
        result = result * PRIME + ($gmtCreated == null ? 43 : $gmtCreated.hashCode());
        return result;
    }
}
