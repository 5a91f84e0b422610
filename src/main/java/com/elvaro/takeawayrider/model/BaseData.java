package com.elvaro.takeawayrider.model;

/**
 * Row type of the list templates (DomeListFragment); it carries no fields of its own.
 */
public class BaseData {
}
