/*
 * Lists three kinds of document error: wrong document, expired document or wrong personal data.
 */
package com.accenture.msc.model.checkin;

public enum DocErrorType {

    WRONG_DOC, EXPIRED_DOC, WRONG_PERSONAL_DATA

}
