/*
 * Flattens an XML reply into a map from the root's direct child names to their text.
 */
package cn.gallatec.ott.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 微信支付的 xml
 */
public class XMLUtil {

    /**
     * 根节点下各子节点的名称与文本
     */
    public static Map<String, String> doXMLParse(String xml) throws JDOMException, IOException {
        Map<String, String> map = new HashMap<>();
        if (xml == null || xml.isEmpty()) {
            return map;
        }
        SAXBuilder builder = new SAXBuilder();
        // With this feature set, a document carrying a DOCTYPE declaration fails to parse with an
        // exception instead of being processed.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        List<Element> children = builder.build(new StringReader(xml)).getRootElement().getChildren();
        for (Element child : children) {
            // getTextNormalize trims and collapses whitespace; nested elements are not descended
            // into, and a repeated name keeps its last value.
            map.put(child.getName(), child.getTextNormalize());
        }
        return map;
    }
}
