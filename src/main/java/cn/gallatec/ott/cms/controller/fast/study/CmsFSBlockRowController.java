/*
 * Claims the /cms/fastStudy/blockRow path but declares no handler methods, so it serves no
 * requests.
 */
package cn.gallatec.ott.cms.controller.fast.study;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/fastStudy/blockRow")
public class CmsFSBlockRowController {

}
