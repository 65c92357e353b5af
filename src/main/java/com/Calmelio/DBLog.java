/*
 * Stores each received record as one row in the SmdrEvents table. The constructor opens the
 * connection and Write closes it, so one instance serves one insert.
 */
package com.Calmelio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBLog {

    Connection conn;
    PreparedStatement preparedStm;

    public DBLog() {
        try {
            conn = ConnectionFactory.getInstance().getConnection();
        } catch (Exception e) {
            // On failure conn stays null, and a later Write reports false.
            FileLog.Write(LogType.EXCP, e.getMessage());
        }
    }

    /**
     * Returns true only when the insert ran; ip appears only in the error log line.
     */
    public boolean Write(String rowType, String data, String ip) {
        boolean written = false;

        try {
            String queryStr = "INSERT INTO SmdrEvents( rowtype, eventData) values (?,?)";
            preparedStm = conn.prepareStatement(queryStr);
            preparedStm.setString(1, rowType);
            preparedStm.setString(2, data);
            preparedStm.execute();
            written = true;

        } catch (SQLException e) {
            FileLog.Write(LogType.EXCP, e.getMessage(), ip);

        } finally {
            try {

                if (preparedStm != null) {
                    preparedStm.close();
                }
                if (conn != null) {
                    conn.close();
                }
                // Returning from finally discards any pending exception, so failures other than
                // SQLException also end as false.
                return written;

            } catch (SQLException e) {
                FileLog.Write(LogType.EXCP, e.getMessage());
                return false;
            } catch (Exception e) {
                FileLog.Write(LogType.EXCP, e.getMessage());
                return false;
            }
        }
    }

}
