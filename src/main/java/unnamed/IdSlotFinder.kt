/*
 * Finds the lowest free ID for an extension device by scanning upward from the capability's min to
 * its max and returning the first value no list entry claims. Each finder returns -1 when every ID
 * in the range is taken or the range is empty, and the card reader and keypad finders also return
 * -1 for a null list. Output modules, sirens, repeaters, card readers and keypads each use their
 * own rule for what counts as taken. hasRelatedZone separately tests whether any zone's first
 * related channel points at a given serial and channel.
 */
package unnamed

import android.text.TextUtils
import com.videogo.pre.http.bean.isapi.CardReaderCapResp
import com.videogo.pre.http.bean.isapi.CardReaderInfo
import com.videogo.pre.http.bean.isapi.KeypadCapResp
import com.videogo.pre.http.bean.isapi.KeypadInfo
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp
import com.videogo.pre.http.bean.isapi.OutputModuleInfo
import com.videogo.pre.http.bean.isapi.RepeaterCapResp
import com.videogo.pre.http.bean.isapi.RepeaterInfo
import com.videogo.pre.http.bean.isapi.SirenCapResp
import com.videogo.pre.http.bean.isapi.SirenInfo
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo

/**
 * ID 槽位查找工具。
 *
 * 根据设备返回的能力范围（min/max）和已使用列表，
 * 找出可用的扩展设备 ID，并检查区域关联的通道。
 */
object IdSlotFinder {

  /**
   * 查找可用的输出模块 ID。
   *
   * 已占用的条件：
   *   - related=true、id 匹配且 attrib 不为 wired
   *   - id 匹配且 attrib 为 wired
   */
  @JvmStatic
  fun findFreeOutputModuleId(sirenList: List<OutputModuleInfo>, sirenCap: OutputModuleCapResp): Int {
    // firstOrNull only tests whether a match exists, so sorting does not change which ID is
    // returned.
    val sorted = sirenList.sortedWith(compareBy { it.id })
    var loop = sirenCap.id.min

    // Example: with min 1 and max 8 and entries {id 1 wired, id 2 related wireless, id 3 unrelated
    // wireless}, IDs 1 and 2 are taken and 3 is returned. An unrelated wireless entry does not
    // block its ID. If min is greater than max, the loop never runs and the result is -1.
    while (loop <= sirenCap.id.max) {
      val find = sorted.firstOrNull { siren ->
        (siren.related && siren.id == loop && siren.attrib != ExtDeviceLinkType.wired.name) ||
            (siren.id == loop && siren.attrib == ExtDeviceLinkType.wired.name)
      } != null
      if (find) {
        // Reaching max while it is still taken means the whole range is used up.
        if (loop == sirenCap.id.max) {
          return -1
        } else {
          loop++
        }
      } else {
        return loop
      }
    }
    return -1
  }

  /**
   * 查找可用的警笛 ID。
   *
   * 已占用的条件：
   *   - related=true、id 匹配且 sirenAttrib 不为 wired
   *   - id 匹配且 sirenAttrib 为 wired
   */
  @JvmStatic
  fun findFreeSirenId(sirenList: List<SirenInfo>, sirenCap: SirenCapResp): Int {
    val sorted = sirenList.sortedWith(compareBy { it.id })
    var loop = sirenCap.id.min

    while (loop <= sirenCap.id.max) {
      // Same rule as for output modules, but applied to sirenAttrib.
      val find = sorted.firstOrNull { siren ->
        (siren.related && siren.id == loop && siren.sirenAttrib != ExtDeviceLinkType.wired.name) ||
            (siren.id == loop && siren.sirenAttrib == ExtDeviceLinkType.wired.name)
      } != null
      if (find) {
        if (loop == sirenCap.id.max) {
          return -1
        } else {
          loop++
        }
      } else {
        return loop
      }
    }
    return -1
  }

  /**
   * 查找可用的中继器 ID。
   *
   * 已占用的条件：
   *   - related=true 且 id 匹配
   */
  @JvmStatic
  fun findFreeRepeaterId(repeaterList: List<RepeaterInfo>, repeaterCap: RepeaterCapResp): Int {
    val sorted = repeaterList.sortedWith(compareBy { it.id })
    var loop = repeaterCap.id.min

    while (loop <= repeaterCap.id.max) {
      // Only related entries block an ID; the link type is not considered here.
      val find = sorted.firstOrNull { repeater ->
        repeater.related && repeater.id == loop
      } != null
      if (find) {
        if (loop == repeaterCap.id.max) {
          return -1
        } else {
          loop++
        }
      } else {
        return loop
      }
    }
    return -1
  }

  // ======================== 读卡器与键盘 ID 查找 ========================

  /**
   * 查找可用的读卡器 ID。
   *
   * 已占用的条件：
   *   - related=true 且 id 匹配
   */
  @JvmStatic
  fun findFreeCardReaderId(cardInfoList: List<CardReaderInfo>?, cardCap: CardReaderCapResp.CardReaderCap): Int {
    // A null list gives -1, while an empty list returns min.
    if (cardInfoList == null) return -1
    // The !! throws when the capability has no id, min or max.
    val min = cardCap.id?.min!!
    val max = cardCap.id?.max!!
    var loop = min

    while (loop <= max) {
      val find = cardInfoList.firstOrNull { card ->
        card.cardReader != null && card.cardReader!!.related == true && card.cardReader!!.id == loop
      } != null
      if (find) {
        if (loop == max) {
          return -1
        } else {
          loop++
        }
      } else {
        return loop
      }
    }
    return -1
  }

  /**
   * 查找可用的键盘 ID。
   *
   * 已占用的条件（均要求 id 匹配）：
   *   - related=true 或 keypadAttrib==wired
   */
  @JvmStatic
  fun findFreeKeypadId(keypadList: List<KeypadInfo>?, keypadCap: KeypadCapResp.KeypadCap): Int {
    if (keypadList == null) return -1
    val min = keypadCap.id?.min!!
    val max = keypadCap.id?.max!!
    var loop = min

    while (loop <= max) {
      val find = keypadList.firstOrNull { keypad ->
        keypad.keypad != null && (
            (keypad.keypad!!.related == true && keypad.keypad!!.id == loop) ||
                (keypad.keypad!!.id == loop && keypad.keypad!!.keypadAttrib == ExtDeviceLinkType.wired.name)
            )
      } != null
      if (find) {
        if (loop == max) {
          return -1
        } else {
          loop++
        }
      } else {
        return loop
      }
    }
    return -1
  }

  // ======================== 区域关联通道检查 ========================

  /**
   * 检查指定设备是否已关联某个报警区域。
   *
   * 遍历 ZoneStatusInfo 列表，
   * 检查指定通道和设备序列号是否已被区域关联占用。
   *
   * @param zoneStatusList 区域状态列表
   * @param pdcSerial 要检查的设备序列号
   * @param channelID 要检查的通道 ID
   * @return 是否有区域的第一个 RelatedChan 关联了该设备与通道
   */
  @JvmStatic
  fun hasRelatedZone(
    zoneStatusList: List<ZoneStatusInfo>,
    pdcSerial: String,
    channelID: Int
  ): Boolean {
    // Only the first RelatedChan of each zone is compared, and zones with a null or empty list
    // never match. TextUtils.equals counts two null serials as equal.
    return zoneStatusList.any { zone ->
      zone.config.RelatedChanList != null
          && zone.config.RelatedChanList!!.size > 0
          && TextUtils.equals(zone.config.RelatedChanList!![0].RelatedChan.cameraSeq, pdcSerial)
          && zone.config.RelatedChanList!![0].RelatedChan.relatedChan == channelID
    }
  }
}
