/*
 * Checks the CMS channel list: the name filter matches a fragment of the name, leaves out
 * non-NORMAL channels, sorts results and pages them.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.repository.ChannelRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsChannelControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ChannelRepository channelRepository;

    @Test
    void channelsArePagedAndFilteredByAPartOfTheName() throws Exception {
        // Stored names get a 新 prefix, so the query value only matches a middle part of each name.
        String name = "渠道" + System.nanoTime();
        // The channels are saved out of order as c, a, b, d, and d is marked ABNORMAL.
        for (String code : new String[]{"c", "a", "b", "d"}) {
            Channel channel = new Channel();
            channel.setCode(name + code);
            channel.setName("新" + name + code);
            channel.setStatus("d".equals(code) ? BaseStatusEnum.ABNORMAL : BaseStatusEnum.NORMAL);
            channelRepository.save(channel);
        }

        // With d excluded, three match. Page 2 of size 2 holds only the third match, and it must
        // be c, so results come back sorted a, b, c rather than in save order.
        mockMvc.perform(get("/cms/channel").param("name", name).param("pageNo", "2").param("pageSize", "2"))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.list.length()").value(1))
                .andExpect(jsonPath("$.data.list[0].code").value(name + "c"));
        // A filter matching nothing must still give total 0 and an empty list.
        mockMvc.perform(get("/cms/channel").param("name", name + "x"))
                .andExpect(jsonPath("$.data.total").value(0))
                .andExpect(jsonPath("$.data.list.length()").value(0));
    }
}
