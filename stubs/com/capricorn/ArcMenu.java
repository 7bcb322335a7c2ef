// Stand-in for the ArcMenu widget library's com.capricorn.ArcMenu: the app only sets its static isAnimated flag.
package com.capricorn;

public class ArcMenu {

    public static boolean isAnimated;
}
