// Stand-in for Glide's Target (Glide's androidx dependencies are not served here): only the
// constant the project uses.
package com.bumptech.glide.request.target;

public interface Target {

  /** Asks for the image at its own size. */
  int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
