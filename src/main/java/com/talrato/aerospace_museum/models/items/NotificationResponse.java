/*
 * Declares no fields or methods; it is an empty type.
 */
package com.talrato.aerospace_museum.models.items;

public class NotificationResponse {
}
