package com.talrato.aerospace_museum.activities;

/**
 * Artist profiles (tile of the old Dashboard): the list of people with photo, designation and biography, opening
 * their detail page, is what SpeakersActivity already shows.
 */
public class ArtistProfileActivity extends SpeakersActivity {
}
