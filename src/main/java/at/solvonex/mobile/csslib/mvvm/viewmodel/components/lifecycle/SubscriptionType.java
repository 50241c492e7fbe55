/*
 * The lifecycle step a subscription is tied to.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle;

/**
 * The lifecycle step a subscription belongs to; it is disposed at the matching step back.
 */
public enum SubscriptionType {
    CREATE, START, RESUME
}
