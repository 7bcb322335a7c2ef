/*
 * Item_news, with no members of its own added.
 */
package com.talrato.aerospace_museum.models.items;

public class Item_speaker extends Item_news {
}
