/*
 * Loads the resources of several materials at once, sorted ascending by sort across all of them
 * rather than per material.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleMaterialResource;

import java.util.List;

public interface ScheduleMaterialResourceRepository extends BasicRepository<ScheduleMaterialResource> {

    List<ScheduleMaterialResource> findByMaterialIdInOrderBySortAsc(List<Long> materialIds);
}
