/*
 * Builds an AuthVO saying whether a user has access by asking AuthRepo in one of two ways: a
 * lookup keyed by user, product and query type, or a lookup by an external open id. Both methods
 * start from type "0" and switch to "1" with an end time only when the repository reports access.
 * Any exception is printed and swallowed, and the object built so far is returned.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.repo.AuthRepo;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.AuthService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.vo.AuthVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 权限
 */
@Service
public class AuthServiceImpl implements AuthService {

	private static final Logger log = LoggerFactory.getLogger(AuthServiceImpl.class);

	@Autowired
	AuthRepo authRepo;

	@Override
	public AuthVO getAuth(String uid, String pid, String type) {
		AuthVO authVO = null;
		try {
			authVO = new AuthVO();
			authVO.setType("0");
			Map map = new HashMap();
			map.put("uid", uid);//用户id
			map.put("bizCode", BaseConstant.BIZ_CODE);//iaas权限逻辑编码
			map.put("pid", pid);//巴掌学皮皮熊等产品id
			map.put("type", type);//0、iaas  1、皮皮熊中台  2、iaas和皮皮熊中台
			// The map carries the user, the fixed business code, the product id and the query
			// type.
			ApiResult apiResult = authRepo.findIaasAuth(map);
			if(apiResult.getSuccess()){
				List<Map<String, Object>> authList = (List<Map<String, Object>>)apiResult.getData();
				// Only the first row counts: a non-empty list sets type "1", and that row's
				// endTime is turned into a string as it stands.
				if(authList != null && authList.size() >0){
					Map<String, Object> authStr = authList.get(0);
					authVO.setType("1");
					authVO.setEndTime(authStr.get("endTime").toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			return authVO;
	}

	@Override
	public AuthVO getTjAuth(String extraOpenId) {
		AuthVO authVO = null;
		try {
			authVO = new AuthVO();
			authVO.setType("0");
			Map<String,String> map = new HashMap();
			map.put("userId", extraOpenId);
			map.put("serviceId", BaseConstant.KLXT_TJ_UNICOM_SERVICE_ID);
			// The timestamp is the current epoch milliseconds as a decimal string.
			map.put("timeStamp", System.currentTimeMillis()+"");
			Date authDate = authRepo.findTjUnicomAuthInfo(map);
			// Access needs a non-null date strictly later than now; the end time is then that
			// date's epoch milliseconds as a string.
			if(Objects.nonNull(authDate) && new Date().before(authDate)){
				authVO.setType("1");
				authVO.setEndTime(authDate.getTime()+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authVO;
	}
}
