// Stand-in for the core library's object-store exception.
package com.fr.data.dao;

public class DAOException extends Exception {
    public DAOException(String message) {
        super(message);
    }
}
