/*
 * Carries an error flag, a status string and a list of TopRecyclers entries; with no setters,
 * fields stay at defaults unless reflection-based JSON mapping fills them.
 */
package com.solroren.Home.Top10.model;

import java.util.List;

public class DetailTopRecyclersResponse {

    private boolean error;
    private String status;
    private List<TopRecyclersResponse.TopRecyclers> data;

    public boolean isError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public List<TopRecyclersResponse.TopRecyclers> getData() {
        return data;
    }

}
