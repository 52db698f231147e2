package cn.gallatec.ott.service;

import cn.gallatec.ott.result.ApiResult;

import java.io.InputStream;

/**
 * Reads an Excel upload from the stream; fileName is passed alongside it.
 */
public interface ExcService {
	/**
	 * 将解析后的excel文件入库
	 *
	 * @param uploadFileIn
	 * @param fileName
	 * @return
	 */
	ApiResult insertExclFile(InputStream uploadFileIn, String fileName);
}
