/*
 * One page of messages together with the total count, plus the list of message types delivered
 * alongside it. Any of these is null or zero when missing.
 */
package com.dormenia.jptz.bean.message;

import java.util.List;

public class ResponseMessageListBean {
    private int total;
    private List<MessageBean> list;
    private List<MessageTypeBean> messageTypes;

    public int getTotal() {
        return total;
    }

    public List<MessageBean> getList() {
        return list;
    }

    public List<MessageTypeBean> getMessageTypes() {
        return messageTypes;
    }

    /**
     * One message: its title, its content and its creation time, the time kept as an unparsed
     * string.
     */
    public static class MessageBean {
        private String title;
        private String content;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
