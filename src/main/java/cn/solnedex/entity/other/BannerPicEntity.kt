/*
 * A list of banner picture items that Gson can read from a top-level JSON array.
 */
package cn.solnedex.entity.other

class BannerPicEntity : ArrayList<BannerPicEntityItem>()
