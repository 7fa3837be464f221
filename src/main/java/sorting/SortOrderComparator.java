package sorting;

import W2.Y_2;
import W2.w_2;
import W2.y_2;

import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionParameters;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import n1.F_2;

import y0.m_2;
import y0.p_2;
import y0.q;

import z0.u_2;

/**
 * One comparator class with many orderings chosen by kind. Case 10 builds new instances of kinds
 * 13 and 14.
 */
public final class SortOrderComparator
  implements Comparator
{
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
              // Bytes are signed, so a byte of -128 sorts before 127 (-128 - 127 = -255). Byte
              // differences cannot overflow an int.
              return leftByte - rightByte;
            }
          }
          return 0;
        }
        return leftBytes.length - rightBytes.length;
      }
      case 1:
      {
        b1.d_2 left = (b1.d_2) lhs;
        // The arguments are swapped, so this sorts by b in descending order.
        return Integer.compare(((b1.d_2) rhs).b, left.b);
      }
      case 2:
      {
        j1.d_2 left = (j1.d_2) lhs;
        j1.d_2 right = (j1.d_2) rhs;
        return Integer.compare(left.a.b, right.a.b);
      }
      case 3:
      {
        j1.c left = (j1.c) lhs;
        j1.c right = (j1.c) rhs;
        return Long.compare(left.b, right.b);
      }
      case 4:
      {
        o0.b_2 left = (o0.b_2) lhs;
        o0.b_2 right = (o0.b_2) rhs;
        int result = Integer.compare(left.c, right.c);
        return result == 0 ? left.b.compareTo(right.b) : result;
      }
      case 5:
      {
        F_2 left = (F_2) lhs;
        F_2 right = (F_2) rhs;
        // Case 5 sorts b descending, then c and d ascending. Case 6 sorts a, c and d all
        // descending.
        int result = Integer.compare(right.b, left.b);
        if (result == 0)
        {
          result = left.c.compareTo(right.c);
          if (result == 0)
          {
            result = left.d.compareTo(right.d);
          }
        }
        return result;
      }
      case 6:
      {
        F_2 left = (F_2) lhs;
        F_2 right = (F_2) rhs;
        int result = Integer.compare(right.a, left.a);
        if (result == 0)
        {
          result = right.c.compareTo(left.c);
          if (result == 0)
          {
            result = right.d.compareTo(left.d);
          }
        }
        return result;
      }
      case 7:
      {
        // Higher bitrate first
        Format leftFormat = (Format) lhs;
        // A bitrate of Format.NO_VALUE (-1) sorts after any positive bitrate.
        return ((Format) rhs).bitrate - leftFormat.bitrate;
      }
      case 8:
      {
        // -1 sorts before every other value
        Integer leftValue = (Integer) lhs;
        Integer rightValue = (Integer) rhs;
        int leftInt = leftValue;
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
          // For two values other than -1 this is plain subtraction: 3 against 5 gives -2.
          result = rightValue.intValue() == -1 ? 1 : leftValue.intValue() - rightValue.intValue();
        }
        return result;
      }
      case 9:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        // Only the first element of each list is compared, so both lists must be non-empty, or
        // get(0) throws.
        y0.g leftFirst = (y0.g) leftList.get(0);
        y0.g rightFirst = (y0.g) rightList.get(0);
        return Integer.compare(leftFirst.s, rightFirst.s);
      }
      case 10:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        return w_2.f(p_2.c((p_2) Collections.max(leftList, new SortOrderComparator(13)), (p_2) Collections.max(rightList, new SortOrderComparator(13))))
            .a(leftList.size(), rightList.size())
            .b((p_2) Collections.max(leftList, new SortOrderComparator(14)), (p_2) Collections.max(rightList, new SortOrderComparator(14)),
            new SortOrderComparator(14)).e();
      }
      case 11:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        // Collections.max uses natural ordering here, so each list must be non-empty and hold
        // mutually comparable elements.
        return ((y0.f) Collections.max(leftList)).c((y0.f) Collections.max(rightList));
      }
      case 12:
      {
        List leftList = (List) lhs;
        List rightList = (List) rhs;
        return ((m_2) leftList.get(0)).c((m_2) rightList.get(0));
      }
      case 13:
        return p_2.c((p_2) lhs, (p_2) rhs);
      case 14:
      {
        p_2 left = (p_2) lhs;
        p_2 right = (p_2) rhs;
        Y_2 ordering;
        // Only the left argument's r and u flags choose the ordering. q.i is used when both are
        // true, otherwise q.i.a().
        if (left.r && left.u)
        {
          ordering = q.i;
        }
        else
        {
          ordering = q.i.a();
        }
        w_2 chain = y_2.a;
        boolean forceLowestBitrate = ((TrackSelectionParameters) left.s).forceLowestBitrate;
        int leftValue = left.w;
        // When forceLowestBitrate is set, w is compared first using q.i.a(). After that, x and
        // then w are compared with the chosen ordering.
        return (forceLowestBitrate ? chain.b(Integer.valueOf(leftValue), Integer.valueOf(right.w), q.i.a()) : chain)
            .b(left.x, right.x, ordering).b(leftValue, right.w, ordering).e();
      }
      case 15:
      {
        u_2 left = (u_2) lhs;
        u_2 right = (u_2) rhs;
        return left.a - right.a;
      }
      // Every kind other than 0 to 15 lands here. Float.compare puts NaN after all other values
      // and -0.0 before 0.0.
      default:
      {
        u_2 left = (u_2) lhs;
        u_2 right = (u_2) rhs;
        return Float.compare(left.c, right.c);
      }
    }
  }
}
