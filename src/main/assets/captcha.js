// A local sum check; the bridge gets {ret, ticket, randstr, errorCode} as CaptchaDialog reads it.
var x, y;
function rnd(n) {
  var a = new Uint32Array(n), s = '';
  crypto.getRandomValues(a);
  for (var i = 0; i < n; i++) s += (a[i] % 36).toString(36);
  return s;
}
function ask() {
  x = 1 + Math.floor(Math.random() * 9);
  y = 1 + Math.floor(Math.random() * 9);
  document.getElementById('q').textContent = x + ' + ' + y + ' = ?';
  document.getElementById('a').value = '';
}
function send(res) {
  if (window.android) android.getData(JSON.stringify(res));
}
document.getElementById('ok').onclick = function () {
  if (parseInt(document.getElementById('a').value, 10) === x + y) {
    send({ret: 0, ticket: rnd(32), randstr: rnd(8), errorCode: 0});
  } else {
    document.getElementById('msg').textContent = document.getElementById('msg').dataset.wrong;
    ask();
  }
};
document.getElementById('cancel').onclick = function () {
  send({ret: 2, ticket: '', randstr: '', errorCode: 0});
};
ask();
if (window.android) android.ready();
