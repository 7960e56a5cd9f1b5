package id.soldaria.ikutan.model;

public class MyObject {
 public String objectName;
 // Constructor Takes name of object to show on screen as a parameter.
 public MyObject(String objectName) {
  this.objectName = objectName;
 }
}
