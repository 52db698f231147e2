package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.VoucherLog;

/**
 * @fileName: VoucherLogRepository.java
 * @description: VoucherLogRepository.java类说明
 */
public interface VoucherLogRepository extends BasicRepository<VoucherLog> {
}
