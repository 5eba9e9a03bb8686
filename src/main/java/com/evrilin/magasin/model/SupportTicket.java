/*
 * Carries a support ticket to the support endpoint: contact details, a category, a subject, a
 * message body and a priority. Every field is a plain string set once in the constructor, and the
 * Java field names serve as the JSON keys.
 */
package com.evrilin.magasin.model;

public class SupportTicket {

    private String clientName;
    private String clientEmail;
    private String clientPhone;
    private String category;
    private String subject;
    private String message;
    private String priority;

    public SupportTicket(String clientName, String clientEmail,
                         String clientPhone, String category,
                         String subject, String message, String priority) {
        this.clientName  = clientName;
        this.clientEmail = clientEmail;
        this.clientPhone = clientPhone;
        this.category    = category;
        this.subject     = subject;
        this.message     = message;
        this.priority    = priority;
    }
}
