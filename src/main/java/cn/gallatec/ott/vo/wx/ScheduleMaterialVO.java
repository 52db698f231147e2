/*
 * Serializable holder that pairs one schedule material with a list of its resource entities.
 */
package cn.gallatec.ott.vo.wx;

import cn.gallatec.ott.entity.ScheduleMaterial;
import cn.gallatec.ott.entity.ScheduleMaterialResource;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from both fields.
 */
@Data
public class ScheduleMaterialVO implements Serializable {

    private ScheduleMaterial material;

    private List<ScheduleMaterialResource> resources;
}
