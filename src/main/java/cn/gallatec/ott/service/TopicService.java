package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Topic;
import cn.gallatec.ott.entity.TopicRelation;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;

import java.io.InputStream;

/**
 * 主题相关服务
 */

public interface TopicService {

    /**
     * 获取主题详情（包含课程列表）
     */
    ApiResult getTopic(String uid, DeviceTypeEnum deviceType, String channel, Long id);
    /**
     * 课程详情
     */
    ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id);

    /**
     * 主题列表分页查询
     *
     * @param data     : 实体包装类
     * @param pageNum  : 页码
     * @param pageSize : 每页数量
     * @return
     */
    ApiResult getTopicList(Topic data, Integer pageNum, Integer pageSize);

    /**
     * 根据主题id查询主题详情
     *
     * @param id :
     * @return
     */
    ApiResult getTopicById(String id);

    /**
     * 更新
     *
     * @param data :
     * @return
     */
    ApiResult updateTopic(Topic data);

    /**
     * 新增
     *
     * @param data :
     * @return
     */
    ApiResult saveTopic(Topic data);

    /**
     * 根据主题id查询主题关联详情
     *
     * @param id :主题id
     * @return
     */
    ApiResult getTopicRelation(String id);

    /**
     * 新增主题关联
     * @param topicRelation :
     * @return
     */
    ApiResult saveTopicRelation(TopicRelation topicRelation);

    /**
     * 更新主题关联
     * @param topicRelation
     * @return
     */
    ApiResult updateTopicRelation(TopicRelation topicRelation);

    /**
     * 导入主题管理文件
     * @param in
     * @param fileName
     * @return
     */
    ApiResult insertExclFile(InputStream in,String fileName);

}
