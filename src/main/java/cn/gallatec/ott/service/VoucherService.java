package cn.gallatec.ott.service;

import cn.gallatec.ott.result.ApiResult;

/**
 * 代金券服务
 */
public interface VoucherService {
    /**
     * 发送代金券
     *
     * @param uid
     * @return
     */
    ApiResult giveVoucher(String uid);

    /**
     * 是否可以给券
     * @param uid
     * @return
     */
    ApiResult isGiveVoucher(String uid);
}
