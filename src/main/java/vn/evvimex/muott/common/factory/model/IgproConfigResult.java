/*
 * A model type with no fields or members.
 */
package vn.evvimex.muott.common.factory.model;

public class IgproConfigResult {
}
