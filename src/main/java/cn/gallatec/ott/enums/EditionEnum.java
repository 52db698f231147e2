/*
 * Four textbook editions, each holding a label that getName and toString return; valueOf still
 * needs the constant name.
 */
package cn.gallatec.ott.enums;

/**
 * 教材版本
 */
public enum EditionEnum {
    EDUCATION_DEPARTMENT_EDU("部编版"),
    PEOPLE_EDU("人教版"),
    BEIJING_NORMAL_UNIVERSITY_EDU("北师大版"),
    JIANGSU_EDU("苏教版");

    String name;

    EditionEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    @Override
    public String toString() {
        return name;
    }
}
