/*
 * Marks a CMS user as super administrator or ordinary administrator.
 */
package cn.gallatec.ott.enums;

public enum CmsUserSuperEnum {
     
     
     SUPER("超级管理员"),
     NO_SUPER("管理员");
     
     private String name;
     
     CmsUserSuperEnum(String name) {
          this.name = name;
     }
}
