/*
 * Models one named group that holds a list of child entries, each with only a name. setChildData
 * stores the list reference it is given, so later changes to that list show up in the group.
 */
package com.q1.sdk.entity;

import java.util.List;

public class ExpandableMode {

   private String GroupName;
   private List<ChildDataBean> ChildData;

   public List<ChildDataBean> getChildData() {
      return ChildData;
   }

   public String getGroupName() {
      return GroupName;
   }

   public void setChildData(List<ChildDataBean> ChildData) {
      this.ChildData = ChildData;
   }

   public void setGroupName(String GroupName) {
      this.GroupName = GroupName;
   }

   public static class ChildDataBean {
      private String ChildName;

      public String getChildName() {
         return ChildName;
      }

      public void setChildName(String ChildName) {
         this.ChildName = ChildName;
      }
   }
}
