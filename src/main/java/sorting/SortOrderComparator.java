/*
 * Provides a single raw Comparator whose rule is chosen by the integer kind given to its
 * constructor. Each kind casts both arguments to one expected type and compares some of its
 * fields, so passing other types throws ClassCastException. Some kinds build on others: kind 10
 * ranks lists by their best element under kind 13 and then kind 14. Kind 14 in turn orders values
 * with kind 8, where -1 sorts before everything. Any kind outside 0–15 falls through to the
 * default branch, which compares PercentileSample values.
 */
package sorting;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionParameters;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;


public final class SortOrderComparator
  implements Comparator
{
  /**
   * Fixed at construction; compare switches on it each call.
   */
  public final int kind;

  public SortOrderComparator(int kind)
  {
    this.kind = kind;
  }

  @Override
  public final int compare(Object lhs, Object rhs)
  {
    switch (this.kind)
    {
      // Bytes are signed, so 0x80 (-128) sorts before 0. For example {1,5} vs {1,3} returns 2, and
      // {1,2} vs {1,2,3} returns -1.
      case 0:
      {
        // Shorter arrays sort first; equal lengths compare byte by byte
        byte[] leftBytes = (byte[]) lhs;
        byte[] rightBytes = (byte[]) rhs;
        if (leftBytes.length == rightBytes.length)
        {
          for (int index = 0; index < leftBytes.length; index++)
          {
            byte leftByte = leftBytes[index];
            byte rightByte = rightBytes[index];
            if (leftByte != rightByte)
            {
              return leftByte - rightByte;
            }
          }
          return 0;
        }
        return leftBytes.length - rightBytes.length;
      }
      case 1:
      {
        RankedItem left = (RankedItem) lhs;
        // Descending by rank because the arguments are swapped. Ranks 5 and 2 give compare(2, 5) =
        // -1, so 5 sorts first.
        return Integer.compare(((RankedItem) rhs).rank, left.rank);
      }
      case 2:
      {
        ItemHolder left = (ItemHolder) lhs;
        ItemHolder right = (ItemHolder) rhs;
        // Ascending by the rank of each holder's nested item.
        return Integer.compare(left.item.rank, right.item.rank);
      }
      case 3:
      {
        TimedItem left = (TimedItem) lhs;
        TimedItem right = (TimedItem) rhs;
        return Long.compare(left.time, right.time);
      }
      case 4:
      {
        NamedItem left = (NamedItem) lhs;
        NamedItem right = (NamedItem) rhs;
        int result = Integer.compare(left.order, right.order);
        // Ascending order value, with ties broken by case-sensitive String.compareTo on name.
        return result == 0 ? left.name.compareTo(right.name) : result;
      }
      case 5:
      {
        ScoredEntry left = (ScoredEntry) lhs;
        ScoredEntry right = (ScoredEntry) rhs;
        // secondary is descending, while the name and detail tie-breaks are ascending.
        int result = Integer.compare(right.secondary, left.secondary);
        if (result == 0)
        {
          result = left.name.compareTo(right.name);
          if (result == 0)
          {
            result = left.detail.compareTo(right.detail);
          }
        }
        return result;
      }
      case 6:
      {
        ScoredEntry left = (ScoredEntry) lhs;
        ScoredEntry right = (ScoredEntry) rhs;
        // All three keys (primary, name, detail) are compared in descending order.
        int result = Integer.compare(right.primary, left.primary);
        if (result == 0)
        {
          result = right.name.compareTo(left.name);
          if (result == 0)
          {
            result = right.detail.compareTo(left.detail);
          }
        }
        return result;
      }
      case 7:
      {
        // Higher bitrate first
        Format leftFormat = (Format) lhs;
        // An unknown bitrate (Format.NO_VALUE, -1) sorts after any known positive bitrate.
        return ((Format) rhs).bitrate - leftFormat.bitrate;
      }
      case 8:
      {
        // -1 sorts before every other value
        Integer leftValue = (Integer) lhs;
        Integer rightValue = (Integer) rhs;
        int leftInt = leftValue;
        // Traced cases: -1 vs 5 gives -1, 5 vs -1 gives 1, -1 vs -1 gives 0, and 3 vs 7 gives 3-7
        // = -4.
        int result = -1;
        if (leftInt == -1)
        {
          if (rightValue.intValue() == -1)
          {
            result = 0;
          }
        }
        else
        {
          result = rightValue.intValue() == -1 ? 1 : leftValue.intValue() - rightValue.intValue();
        }
        return result;
      }
      case 9:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        // Only each list's first element counts, so an empty list throws
        // IndexOutOfBoundsException.
        ScoredTrack leftFirst = (ScoredTrack) leftList.get(0);
        ScoredTrack rightFirst = (ScoredTrack) rightList.get(0);
        return Integer.compare(leftFirst.score, rightFirst.score);
      }
      case 10:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        // Lists are ranked by their best element under kind 13, then by size, then by their best
        // element under kind 14. Collections.max throws NoSuchElementException on an empty list.
        return ComparisonChain.start().compare(Collections.max(leftList, new SortOrderComparator(13)), Collections.max(rightList, new SortOrderComparator(13)), new SortOrderComparator(13))
            .compare(leftList.size(), rightList.size())
            .compare(Collections.max(leftList, new SortOrderComparator(14)), Collections.max(rightList, new SortOrderComparator(14)),
            new SortOrderComparator(14)).result();
      }
      case 11:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        // Compares each list's natural maximum, so every element must be Comparable.
        return ((Comparable) Collections.max(leftList)).compareTo(Collections.max(rightList));
      }
      case 12:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        return ((Comparable) leftList.get(0)).compareTo(rightList.get(0));
      }
      case 13:
        return VideoTrackInfo.compareNonQualityPreferences((VideoTrackInfo) lhs, (VideoTrackInfo) rhs);
      case 14:
      {
        VideoTrackInfo left = (VideoTrackInfo) lhs;
        VideoTrackInfo right = (VideoTrackInfo) rhs;
        Ordering ordering;
        // Only the left track's flags pick the direction. Within limits, larger pixel counts and
        // bitrates rank higher; otherwise the order is reversed so smaller values rank higher.
        if (left.isWithinMaxConstraints && left.isWithinRendererCapabilities)
        {
          ordering = Ordering.from(new SortOrderComparator(8));
        }
        else
        {
          ordering = Ordering.from(new SortOrderComparator(8)).reverse();
        }
        ComparisonChain chain = ComparisonChain.start();
        // With forceLowestBitrate set, bitrate is compared first in reverse. A lower bitrate then
        // ranks greater, so Collections.max under this kind picks the lowest bitrate.
        boolean forceLowestBitrate = ((TrackSelectionParameters) left.parameters).forceLowestBitrate;
        int leftValue = left.bitrate;
        return (forceLowestBitrate ? chain.compare(Integer.valueOf(leftValue), Integer.valueOf(right.bitrate), Ordering.from(new SortOrderComparator(8)).reverse()) : chain)
            .compare(left.pixelCount, right.pixelCount, ordering).compare(leftValue, right.bitrate, ordering).result();
      }
      case 15:
      {
        PercentileSample left = (PercentileSample) lhs;
        PercentileSample right = (PercentileSample) rhs;
        // Ascending by index, computed by subtraction.
        return left.index - right.index;
      }
      default:
      {
        PercentileSample left = (PercentileSample) lhs;
        PercentileSample right = (PercentileSample) rhs;
        // Float.compare places NaN after every number and -0.0 before 0.0.
        return Float.compare(left.value, right.value);
      }
    }
  }
}
