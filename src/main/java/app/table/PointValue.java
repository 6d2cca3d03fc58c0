/*
 * Joins the animation Value and Interpolated contracts into one type, which LerpValue implements.
 */
package app.table;

interface PointValue extends app.anim.Value, app.anim.Interpolated {}
