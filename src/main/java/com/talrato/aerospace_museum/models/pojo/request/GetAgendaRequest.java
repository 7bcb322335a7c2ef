/*
 * Declares no fields or methods, so it carries no data.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class GetAgendaRequest {
}
