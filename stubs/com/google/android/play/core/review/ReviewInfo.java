package com.google.android.play.core.review;

/**
 * Stand-in for Play's in-app review token; it carries nothing.
 */
public class ReviewInfo {
}
