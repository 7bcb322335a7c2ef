/*
 * Declares an empty type with no fields, methods or constructors beyond the default.
 */
package com.talrato.aerospace_museum.models.pojo.response;

public class GetAgendaResponse {
}
