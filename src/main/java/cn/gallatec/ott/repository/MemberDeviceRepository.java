/*
 * Binds member uids to device codes per device type: finds a binding either way and deletes
 * bindings by uid, by device or by the pair.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.MemberDevice;
import cn.gallatec.ott.enums.DeviceTypeEnum;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;

public interface MemberDeviceRepository extends BasicRepository<MemberDevice>{

    MemberDevice findByDeviceCodeAndType(String deviceCode, DeviceTypeEnum type);

    /**
     * Derived deletes load each matching entity before removing it, so they need the transaction
     * declared here.
     */
    @Transactional
    @Modifying
    void deleteByUidAndType(String uid, DeviceTypeEnum type);

    @Transactional
    @Modifying
    void deleteByDeviceCodeAndType(String deviceCode, DeviceTypeEnum type);

    @Transactional
    @Modifying
    void deleteByDeviceCodeAndUid(String deviceCode, String uid);

    MemberDevice findByUidAndType(String uid, DeviceTypeEnum type);
}
