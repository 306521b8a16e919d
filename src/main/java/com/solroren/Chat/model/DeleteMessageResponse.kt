package com.solroren.Chat.model

/**
 * Body of the delete-message calls. The callers read only the HTTP status of the response, not
 * its fields.
 */
class DeleteMessageResponse
