/*
 * Lists page and session actions, each pairing a camelCase action key with a Chinese display name.
 */
package cn.gallatec.ott.enums;

public enum ActionEnum {
     
     INDEX("index", "首页"),
     GOOD_LESSONS("goodLessons", "全部好课"),
     COURSE("course", "课程"),
     SCHEDULE("schedule", "课程表"),
     TOPIC("topic", "专题"),
     VIDEO("video", "视频"),
     LOGIN("login", "登陆"),
     LOG_OUT("logOut", "退出");
     
     String action;
     
     String actionName;
     
     ActionEnum(String action, String actionName) {
          this.action = action;
          this.actionName = actionName;
     }
     
     public String getAction() {
          return action;
     }
     
     public String getActionName() {
          return actionName;
     }
     
     /**
      * Joins both fields into one string with no separator between them, e.g. INDEX yields "action
      * = indexactionName = 首页".
      */
     @Override
     public String toString() {
          return "action = " + action + "actionName = " + actionName;
     }
}
