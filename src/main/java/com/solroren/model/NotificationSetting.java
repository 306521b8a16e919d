/*
 * Wraps a notification-preferences reply: an error flag, an int status and a nested data object
 * whose five int fields each hold one receive setting, all exposed through plain getters and
 * setters.
 */
package com.solroren.model;

/**
 * Carries no serialization annotations, so a reader that maps by field name needs the keys spelled
 * error, status and data.
 */
public class NotificationSetting {

    private boolean error;
    private int status;
    private NotificationDataSetting   data;


    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public NotificationDataSetting getData() {
        return data;
    }

    public void setData(NotificationDataSetting data) {
        this.data = data;
    }



    /**
     * Non-static inner class, so code creating one with new needs an enclosing
     * NotificationSetting, as in outer.new NotificationDataSetting().
     */
    public class NotificationDataSetting   {

        /**
         * One declaration holds all five settings; an int that is never set reads 0, so a missing
         * key and an explicit 0 look the same.
         */
        private int receive_chat_email,receive_promo_solroren,receive_businesscard_request,receive_mobilenumber_request,receive_company_review;

        public int getReceive_chat_email() {
            return receive_chat_email;
        }

        public void setReceive_chat_email(int receive_chat_email) {
            this.receive_chat_email = receive_chat_email;
        }

        public int getReceive_promo_solroren() {
            return receive_promo_solroren;
        }

        public void setReceive_promo_solroren(int receive_promo_solroren) {
            this.receive_promo_solroren = receive_promo_solroren;
        }

        public int getReceive_businesscard_request() {
            return receive_businesscard_request;
        }

        public void setReceive_businesscard_request(int receive_businesscard_request) {
            this.receive_businesscard_request = receive_businesscard_request;
        }

        public int getReceive_mobilenumber_request() {
            return receive_mobilenumber_request;
        }

        public void setReceive_mobilenumber_request(int receive_mobilenumber_request) {
            this.receive_mobilenumber_request = receive_mobilenumber_request;
        }

        public int getReceive_company_review() {
            return receive_company_review;
        }

        public void setReceive_company_review(int receive_company_review) {
            this.receive_company_review = receive_company_review;
        }
    }
}
