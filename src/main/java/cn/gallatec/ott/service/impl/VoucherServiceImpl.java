/*
 * Grants a voucher to a user and reports how many vouchers a user holds. Both methods look
 * vouchers up with a Voucher whose only set field is the uid, and giveVoucher refuses to grant
 * another when any voucher already exists for that uid.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Voucher;
import cn.gallatec.ott.repository.VoucherRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.VoucherService;
import cn.gallatec.ott.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl implements VoucherService {
    @Autowired
    private VoucherRepository voucherRepository;

    @Override
    public ApiResult giveVoucher(String uid) {
        // The probe carries only the uid, so find matches every voucher of that user; the same
        // object is then filled in and saved as the new voucher.
        Voucher voucher = new Voucher();
        voucher.setUid(uid);
        List<Voucher> vouchers = voucherRepository.find(voucher);
        if (vouchers != null && vouchers.size() > 0) {
            return ApiResult.error(ApiCode.GIVE_VOUVHER);
        }
        voucher.setGmtCreated(new Date());
        voucher.setAmount(10000L);
        // The voucher expires one year after the moment it is granted.
        voucher.setEndTime(DateUtil.addYears(new Date(), 1));
        voucherRepository.save(voucher);

        return ApiResult.ok(voucher);
    }

    @Override
    public ApiResult isGiveVoucher(String uid) {
        Voucher voucher = new Voucher();
        voucher.setUid(uid);
        List<Voucher> vouchers = voucherRepository.find(voucher);
        if (vouchers != null && vouchers.size() > 0) {
            // Returns the count of that user's vouchers, or 0 when the lookup gives null or an
            // empty list.
            return ApiResult.ok(vouchers.size());
        }
        return ApiResult.ok(0);
    }
}
