/*
 * Column names for a table of chat messages, held as string constants that code can use instead of
 * repeating the strings.
 */
package com.cyvelix.db;

public class DataBaseColumn {

    public static final String CHAT_ID = "chat_id";
    public static final String MESSAGE = "message";
    /**
     * Some constant names differ from their strings: this one is "server_time", the send status is
     * "state" and the file URL is "url".
     */
    public static final String CREADTE_DATE = "server_time";
    public static final String IS_COM = "is_com";
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String ID = "id";
    public static final String IS_READ = "is_read";
    public static final String SEND_STATUS = "state";
    public static final String FILE_URL = "url";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_TYPE = "file_type";
    public static final String MARK = "mark";

}
