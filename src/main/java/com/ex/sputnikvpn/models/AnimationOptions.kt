/*
 * Declares an empty class with no properties or behavior.
 */
package com.ex.sputnikvpn.models

class AnimationOptions
