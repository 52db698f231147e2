/*
 * Serves /cms/topic endpoints for topics and topic relations: paged topic lists, lookup by id, and
 * create and update for both. Each call is forwarded to TopicService. Topics and their relations
 * follow the same pattern, with POST to create and PUT to update on a shared path.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Topic;
import cn.gallatec.ott.entity.TopicRelation;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.TopicService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/topic")
public class CmsTopicController {

    @Autowired
    TopicService topicService;

    @GetMapping
    public ApiResult getTopicList(Topic topic,Integer pageNo,Integer pageSize){
        return topicService.getTopicList(topic, pageNo, pageSize);
    }

    /**
     * A PathVariable with no explicit name binds the topicId segment by the parameter's own name.
     */
    @GetMapping("/{topicId}")
    public ApiResult getById(@PathVariable String topicId){
        return topicService.getTopicById(topicId);
    }

    @PostMapping
    public ApiResult saveTopic(@RequestBody Topic topic){
        return topicService.saveTopic(topic);
    }

    @PutMapping
    public ApiResult updateTopic(@RequestBody Topic topic){
        return topicService.updateTopic(topic);
    }

    /**
     * Relations are filtered by a topicId taken from the query string, not a path segment, and an
     * absent value arrives as null.
     */
    @GetMapping("/topicRelation")
    public ApiResult getTopicRelationList(String topicId){
        return topicService.getTopicRelation(topicId);
    }

    @PostMapping("/topicRelation")
    public ApiResult saveTopicRelation(@RequestBody TopicRelation topicRelation){
        return topicService.saveTopicRelation(topicRelation);
    }

    /**
     * Updates a relation from its JSON body on the same path that POST uses to create one.
     */
    @PutMapping("/topicRelation")
    public ApiResult updateTopicRelation(@RequestBody TopicRelation topicRelation){
        return topicService.updateTopicRelation(topicRelation);
    }
}
