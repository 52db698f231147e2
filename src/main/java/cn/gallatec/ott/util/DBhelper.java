/*
 * Runs a parameterized update against the application DataSource, which Spring injects through an
 * instance setter into a static field; AddU therefore works only after this component has been
 * created, since dataSource is null before then.
 */
package cn.gallatec.ott.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 直接执行 sql（程序自己的数据库）
 */
@Component
public class DBhelper {

    private static DataSource dataSource;

    @Autowired
    public void setDataSource(DataSource dataSource) {
        DBhelper.dataSource = dataSource;
    }

    /**
     * 执行增删改，返回影响行数
     */
    public int AddU(String sql, String[] params) throws SQLException {
        // Each call borrows its own connection and statement, and try-with-resources closes both
        // even when binding or execution throws.
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            // Parameters are bound in order as strings, params[0] at index 1, so the array length
            // must match the number of placeholders in sql.
            for (int i = 0; i < params.length; i++) {
                statement.setString(i + 1, params[i]);
            }
            return statement.executeUpdate();
        }
    }
}
