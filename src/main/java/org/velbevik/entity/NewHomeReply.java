/*
 * Holds one reply preview with nick, text, reply count and topic type, all as strings.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class NewHomeReply implements Serializable{
    public String nick;
    public String reply;
    public String reply_count;
    public String topic_type;
}
