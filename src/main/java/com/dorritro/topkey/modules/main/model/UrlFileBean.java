package com.dorritro.topkey.modules.main.model;

import java.io.Serializable;

/**
 * One file entry of a vehicle (UserCarBean.data). Serializable, because UserCarBean travels in an
 * Intent as a Serializable.
 */
public class UrlFileBean implements Serializable {
}
