package com.Calmelio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One shared instance. Each getConnection call opens a new connection with the driver, connection
 * string, user and password from config.properties; failures are thrown to the caller.
 */
public class ConnectionFactory {

    static ConnectionFactory instance = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    public Connection getConnection() throws ClassNotFoundException, SQLException {
        Class.forName(Config.getDriverClassName());
        return DriverManager.getConnection(Config.getConnectionString(), Config.getDbUser(), Config.getDBPassword());
    }
}
