/*
 * Spring Data repository for Voucher records, looked up by user uid.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Voucher;

import java.util.Date;

/**
 * @fileName: VoucherRepository.java
 * @description: VoucherRepository.java类说明
 */
public interface VoucherRepository extends BasicRepository<Voucher> {

    Voucher findByUid(String uid);

    /**
     * Matches only when endTime is strictly later than the given date, so passing the current time
     * returns null for an expired voucher.
     */
    Voucher findByUidAndEndTimeAfter(String uid, Date endTime);

}
